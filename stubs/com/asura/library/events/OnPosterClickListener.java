// Stand-in for the poster slider library (com.asura.library), which no registry reachable here serves.
package com.asura.library.events;

public interface OnPosterClickListener {
    void onClick(int position);
}
