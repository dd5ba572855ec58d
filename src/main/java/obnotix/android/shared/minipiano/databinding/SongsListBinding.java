/*
 * Inflates a layout with a FrameLayout root and binds its single required RecyclerView, throwing
 * if that view is absent.
 */
package obnotix.android.shared.minipiano.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import obnotix.android.shared.minipiano.R;

public final class SongsListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  private SongsListBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public FrameLayout getRootLayout() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SongsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // attachToRoot is false, so the caller must add the returned root to its container.
    View root = inflater.inflate(R.layout.J, parent, false);
    // With only one required view there is no labeled block. The lookup is checked directly, and
    // the exception message names this id.
    int id = R.id.bj;
    RecyclerView recyclerView = ViewBindings.findChildViewById(root, id);
    if (recyclerView == null) {
      String resourceName = root.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    // The cast fails with ClassCastException if the layout root is not a FrameLayout.
    return new SongsListBinding((FrameLayout) root, recyclerView);
  }
}
