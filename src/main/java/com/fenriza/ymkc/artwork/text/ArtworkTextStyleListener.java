/*
 * Callbacks for span or selection changes in the edited text.
 */
package com.fenriza.ymkc.artwork.text;

public interface ArtworkTextStyleListener {

    void onStyleChanged();

    void onSelectionChanged();

}
