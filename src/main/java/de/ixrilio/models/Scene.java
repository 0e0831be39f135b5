/*
 * Holds one story step: lines shown in order, then options; no options ends the story.
 */
package de.ixrilio.models;

import java.util.LinkedList;

public class Scene {

    private LinkedList<String> text;
    private LinkedList<Decision> decisions;

    public LinkedList<String> getText() {
        return text;
    }

    public LinkedList<Decision> getDecisions() {
        return decisions;
    }

}
