/*
 * Maps each speed choice to the delay in milliseconds after every printed character.
 */
package de.ixrilio.models;

public enum TextSpeed {

    SLOW(100L),
    NORMAL(25L),
    FAST(10L);

    private final Long speed;

    TextSpeed(Long speed){
        this.speed = speed;
    }


    public Long getSpeed() {
        return speed;
    }

}
