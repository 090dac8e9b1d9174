/*
 * Each constant selects one of four report destinations.
 */
package com.q1.common.reporter;

/**
 * Where an event goes: the BC start and user logs, and the SDK's and the game's ThinkingData.
 */
public enum ReportTarget {
    BC_START,
    BC_USER,
    THINKING_SDK,
    THINKING_GAME
}
