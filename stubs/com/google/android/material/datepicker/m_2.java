/*
 * Stand-in, not the real library: the material date picker's calendar view, which keeps its
 * RecyclerView private. TaggedRunnable scrolls the RecyclerView held in b0.
 */
package com.google.android.material.datepicker;

import androidx.recyclerview.widget.RecyclerView;

public class m_2 {
    public RecyclerView b0;
}
