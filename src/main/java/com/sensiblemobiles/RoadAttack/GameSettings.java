package com.sensiblemobiles.RoadAttack;

import smapps.GameHost;

/**
 * Settings shared between the MIDlet and the game screen.
 */
public class GameSettings {
    public static boolean touchEnabled;
    public static GameHost activeHost;
}
