/*
 * Wraps a list of SuggestItems entries under the field listeler.
 */
package com.music.funsounds.models;

import java.io.Serializable;
import java.util.List;

public class SuggestModel implements Serializable {

    public List<SuggestItems> listeler;
}
