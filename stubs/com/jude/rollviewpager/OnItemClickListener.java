/*
 * Stand-in for com.jude.rollviewpager's OnItemClickListener, which no registry serves: told the
 * position of a tapped page.
 */
package com.jude.rollviewpager;

public interface OnItemClickListener {
    void onItemClick(int position);
}
