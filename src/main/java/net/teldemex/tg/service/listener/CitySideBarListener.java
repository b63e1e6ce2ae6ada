/*
 * Connects a letter side bar to CityListActivity. Selecting a letter scrolls the list to that
 * letter's section and shows the letter in an overlay. Lifting the finger schedules the activity's
 * hide runnable after 500 ms. Every call is skipped when no activity was given.
 */
package net.teldemex.tg.service.listener;

import android.view.View;

import net.teldemex.tg.citylist.CityListActivity;

import net.teldemex.tg.service.callback.SideBarCallback;

public class CitySideBarListener implements SideBarCallback {
    private CityListActivity cityList;

    public CitySideBarListener(CityListActivity cityList) {
        this.cityList = cityList;
    }

    @Override
    public void onTouchUp() {
        // Removing any pending run first means repeated touches restart the 500 ms delay instead
        // of queuing several runs.
        if (cityList != null) cityList.getHandler().removeCallbacks(cityList.getHideRunnable());
        if (cityList != null) cityList.getHandler().postDelayed(cityList.getHideRunnable(), 500);
    }

    @Override
    public void onLetterSelected(char letter) {
        if (cityList != null) {
            cityList.setIndexing(true);
            // The letter itself is the section passed to getPositionForSection; an offset of 0
            // puts that row at the top of the list.
            cityList.getListView().setSelectionFromTop(cityList.getSectionIndexer().getPositionForSection(letter), 0);
            // The overlay shows the letter in upper case, so 'b' appears as "B".
            cityList.getOverlayText().setText(String.valueOf(letter).toUpperCase());
            cityList.getOverlayText().setVisibility(View.VISIBLE);
        }
    }
}
