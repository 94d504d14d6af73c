/*
 * Wraps each option key in a LiveCreateOption, keeping the keys' order; an empty list gives an
 * empty list, and a null list throws.
 */
package jp.solveren.android.sdk.ui.livecreate;

import java.util.ArrayList;
import java.util.List;

import jp.solveren.android.sdk.model.api.live.create.LiveCreateOption;

/**
 * Turns the chosen option keys into create options.
 */
final class LiveCreateOptionConverter {

    /**
     * Not instantiable; the converter is static.
     */
    private LiveCreateOptionConverter() {
    }

    static List<LiveCreateOption> convert(List<String> keys) {
        List<LiveCreateOption> options = new ArrayList<LiveCreateOption>();
        for (String key : keys) {
            options.add(new LiveCreateOption(key));
        }
        return options;
    }
}
