/*
 * View binding for the policy web view layout. inflate builds it from the shared module's
 * resources without a parent. It then finds the container frame, the WebView and the error frame
 * by ID, and wraps them with the root FrameLayout. Any missing child aborts with a
 * NullPointerException naming its resource.
 */
package obnotix.android.minipiano.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import obnotix.android.shared.minipiano.R;

public final class WebviewBinding implements ViewBinding {

    private final FrameLayout rootLayout;

    @NonNull
    public final FrameLayout container;
    @NonNull
    public final WebView webView;
    @NonNull
    public final FrameLayout errorContainer;

    /**
     * Private, so instances come only from inflate after all three lookups have succeeded.
     */
    private WebviewBinding(@NonNull FrameLayout rootLayout,
                           @NonNull FrameLayout container,
                           @NonNull WebView webView,
                           @NonNull FrameLayout errorContainer) {
        this.rootLayout = rootLayout;
        this.container = container;
        this.webView = webView;
        this.errorContainer = errorContainer;
    }

    @NonNull
    public final FrameLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootLayout;
    }

    @NonNull
    public static WebviewBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given and attachToRoot is false, so the caller is responsible for adding
        // the returned root to a view hierarchy.
        View root =  inflater.inflate(R.layout.policy_webview, null, false);
        FrameLayout container = ViewBindings.findChildViewById(root, R.id.webview_container);
        if (container ==  null) {
            // The full resource name goes into the message so a layout and ID mismatch is easy to
            // locate.
            String resourceName = root.getResources().getResourceName(R.id.webview_container);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        WebView webView = ViewBindings.findChildViewById(root, R.id.webview_web);
        if (webView == null) {
            String resourceName = root.getResources().getResourceName(R.id.webview_web);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        FrameLayout errorContainer = ViewBindings.findChildViewById(root, R.id.webview_error);
        if (errorContainer == null) {
            String resourceName = root.getResources().getResourceName(R.id.webview_error);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        // Casting the root requires the layout's top element to be a FrameLayout; otherwise a
        // ClassCastException is thrown.
        return new WebviewBinding((FrameLayout) root, container, webView, errorContainer);
    }
}
