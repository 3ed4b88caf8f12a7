// Stand-in for com.youku.playerservice.statistics.PlayTimeTrack (Youku player SDK): timing statistics of a play;
// nothing is measured here.
package com.youku.playerservice.statistics;

public class PlayTimeTrack {
}
