// Stand-in for the rating-prompt library com.github.stkent:amplify, which no served repository
// has. Own small replacement of the members the app calls; see Amplify.
package com.github.stkent.amplify.tracking;

import com.github.stkent.amplify.tracking.interfaces.IEvent;

public enum PromptViewEvent implements IEvent {
    PROMPT_SHOWN
}
