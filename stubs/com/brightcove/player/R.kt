// Stand-in for com.brightcove.player.R (the resources of the Brightcove video player SDK, which
// Maven Central does not serve): only the colour the habit detail header names, pointing at the
// app's own white.
package com.brightcove.player

object R {
    object color {
        val white = velrato.android.virtuagym.pro.invictussportcenter.R.color.white
    }
}
