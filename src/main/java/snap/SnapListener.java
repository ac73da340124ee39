package snap;

import android.view.View;

/** Hears a snapping list: scrolling towards a snap, the item at the snap point changing, and the list coming to rest. */
public interface SnapListener {

    void onSnapping();

    void onSnapPositionChange(int position, View itemView);

    void onSnapped(int position);
}
