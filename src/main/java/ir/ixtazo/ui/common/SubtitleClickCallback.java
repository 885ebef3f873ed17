/*
 * Declares the listener that receives the subtitle whose row was tapped.
 */
package ir.ixtazo.ui.common;

import ir.ixtazo.service.model.Subtitle;

public interface SubtitleClickCallback {
    void onClick(Subtitle subtitle);
}
