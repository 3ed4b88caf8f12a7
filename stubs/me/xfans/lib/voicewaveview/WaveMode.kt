// Stand-in for me.xfans.lib.voicewaveview.WaveMode (VoiceWaveView library).
package me.xfans.lib.voicewaveview

enum class WaveMode {
    /** The bar heights travel sideways, one bar per step. */
    LEFT_RIGHT
}
