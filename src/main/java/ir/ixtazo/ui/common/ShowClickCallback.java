/*
 * Declares the listener a screen passes in to receive a tapped show item.
 */
package ir.ixtazo.ui.common;

import ir.ixtazo.service.model.Item;

public interface ShowClickCallback {
    void onClick(Item item);
}
