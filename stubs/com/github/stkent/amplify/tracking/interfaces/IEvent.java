// Stand-in for the rating-prompt library com.github.stkent:amplify, which no served repository
// has. Own small replacement of the members the app calls; see Amplify.
package com.github.stkent.amplify.tracking.interfaces;

/**
 * Something that happened in the rating prompt.
 */
public interface IEvent {
}
