// Stand-in for the rating-prompt library com.github.stkent:amplify, which no served repository
// has. Own small replacement of the members the app calls; see Amplify.
package com.github.stkent.amplify.prompt;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.stkent.amplify.tracking.Amplify;
import com.github.stkent.amplify.tracking.PromptInteractionEvent;
import com.github.stkent.amplify.tracking.PromptViewEvent;
import com.github.stkent.amplify.tracking.interfaces.IEvent;
import com.github.stkent.amplify.tracking.interfaces.IEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Hidden until Amplify.promptIfReady shows it. Asks "Enjoying the app?", then asks for a rating
 * (positive) or for feedback (critical), reports each step to the listeners and hides again.
 */
public class DefaultLayoutPromptView extends FrameLayout {
    private final List<IEventListener> listeners = new ArrayList<>();
    private final TextView question;
    private final Button yes;
    private final Button no;

    public DefaultLayoutPromptView(Context context) {
        this(context, null);
    }

    public DefaultLayoutPromptView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        question = new TextView(context);
        yes = new Button(context);
        no = new Button(context);
        content.addView(question);
        content.addView(yes);
        content.addView(no);
        addView(content);
        setVisibility(GONE);
    }

    public void addPromptEventListener(IEventListener listener) {
        listeners.add(listener);
    }

    public void show(final Amplify amplify) {
        ask("Enjoying the app?", "Yes", "Not really",
                () -> {
                    amplify.onUserAnswered();
                    notifyListeners(PromptInteractionEvent.USER_INDICATED_POSITIVE_OPINION);
                    ask("Would you rate it?", "Rate", "No, thanks",
                            () -> finish(PromptInteractionEvent.USER_GAVE_POSITIVE_FEEDBACK),
                            () -> finish(PromptInteractionEvent.USER_DECLINED_POSITIVE_FEEDBACK));
                },
                () -> {
                    amplify.onUserAnswered();
                    notifyListeners(PromptInteractionEvent.USER_INDICATED_CRITICAL_OPINION);
                    ask("Would you tell us what to improve?", "Send feedback", "No, thanks",
                            () -> finish(PromptInteractionEvent.USER_GAVE_CRITICAL_FEEDBACK),
                            () -> finish(PromptInteractionEvent.USER_DECLINED_CRITICAL_FEEDBACK));
                });
        setVisibility(VISIBLE);
        notifyListeners(PromptViewEvent.PROMPT_SHOWN);
    }

    private void ask(String text, String yesText, String noText, Runnable onYes, Runnable onNo) {
        question.setText(text);
        yes.setText(yesText);
        no.setText(noText);
        yes.setOnClickListener(v -> onYes.run());
        no.setOnClickListener(v -> onNo.run());
    }

    private void finish(IEvent event) {
        setVisibility(GONE);
        notifyListeners(event);
    }

    private void notifyListeners(IEvent event) {
        for (IEventListener listener : new ArrayList<>(listeners)) {
            listener.notifyEventTriggered(event);
        }
    }
}
