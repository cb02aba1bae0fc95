package com.quasavio.kanaha.webui.applet.threed;

import java.awt.Color;

/**
 * 
 * <p>
 * 
 * This class represents the colors used to display cluster, deployment, and pool (server), 3D images.
 * </p>
 */
class BoxColors {
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n5724-F75\n(C) Copyright Sample Vendor Inc.  2003, 2004" + "\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or " + "\ndisclosure restricted by GSA ADP Schedule Contract with Sample Vendor Inc.";

    // the colors used when some or all of the server box images are displayed in a 3D Display window
    protected Color boxColor, frameColor, surfaceTopColor, surfaceBottomColor, fillerColdColor, fillerWarmColor, fillerHotColor;

    // create the colors used to display an image in a 3D graphics window
    BoxColors(Color boxColor, Color frameColor, Color fillerColdColor, Color fillerWarmColor, Color fillerHotColor) {

        this.boxColor = boxColor;
        this.frameColor = frameColor;
        // Both surface colors are fixed half-transparent white and grey (alpha 0x80) regardless of
        // the arguments.
        this.surfaceTopColor = new Color(0x80FFFFFF, true);
        this.surfaceBottomColor = new Color(0x80808080, true);
        this.fillerColdColor = fillerColdColor;
        this.fillerWarmColor = fillerWarmColor;
        this.fillerHotColor = fillerHotColor;
    }

    // create the colors used to display an image in a 3D graphics window
    BoxColors(Color boxColor, Color frameColor) {
        // Without filler colors, getFillerColor returns null for every value.
        this(boxColor, frameColor, null, null, null);
    }

    // get the general color used to display the body of an image in a 3D graphics window
    Color getBodyColor() {

        return this.boxColor;
    }

    // get the color used to display an image's frame in a 3D graphics window
    Color getFrameColor() {

        return this.frameColor;
    }

    Color getSurfaceTopColor() {

        return this.surfaceTopColor;
    }

    Color getSurfaceBottomColor() {

        return this.surfaceBottomColor;
    }

    // get the filler color (cold, warm or hot) for the given value
    Color getFillerColor(double value) {

        // Up to 0.6 is cold, above 0.6 up to 0.8 is warm, above 0.8 is hot; NaN fails both tests
        // and falls to hot.
        return (
            (value <= 0.6) ? this.fillerColdColor : (value <= 0.8) ? this.fillerWarmColor : this.fillerHotColor
        );
    }
}
