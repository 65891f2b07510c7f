/*
 * Carries the index of the newly selected keyboard page to bus subscribers.
 */
package com.astuetz;

public class KeyBoardPageChangeEvent {

    public int currentPageSelected;

    public KeyBoardPageChangeEvent(int selectedPage) {
        this.currentPageSelected = selectedPage;
    }

}
