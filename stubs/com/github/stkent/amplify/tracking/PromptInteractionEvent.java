// Stand-in for the rating-prompt library com.github.stkent:amplify, which no served repository
// has. Own small replacement of the members the app calls; see Amplify.
package com.github.stkent.amplify.tracking;

import com.github.stkent.amplify.tracking.interfaces.IEvent;

/**
 * The user's answers: first an opinion, then whether they give feedback (rate or write).
 */
public enum PromptInteractionEvent implements IEvent {
    USER_INDICATED_POSITIVE_OPINION,
    USER_INDICATED_CRITICAL_OPINION,
    USER_GAVE_POSITIVE_FEEDBACK,
    USER_GAVE_CRITICAL_FEEDBACK,
    USER_DECLINED_POSITIVE_FEEDBACK,
    USER_DECLINED_CRITICAL_FEEDBACK
}
