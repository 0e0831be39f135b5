/*
 * Holds one menu option: its label and the key of its target scene.
 */
package de.ixrilio.models;

public class Decision {

    private String text;
    private String scene;

    public String getText() {
        return text;
    }

    public String getScene() {
        return scene;
    }
}
