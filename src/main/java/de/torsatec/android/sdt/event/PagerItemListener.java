/*
 * Bridges a pager page's event actions to the pager's shared itemListener. The action data is
 * replaced with the page fragment's current view holder before it is passed on. Actions are
 * dropped while the pager has no listener.
 */
package de.torsatec.android.sdt.event;

class PagerItemListener implements EventCallback {
    
    final EventsPagerAdapter pager;
    final EventItemFragment fragment;
    
    PagerItemListener(EventsPagerAdapter adapter, EventItemFragment fragment) {
        this.pager = adapter;
        this.fragment = fragment;
    }
    
    @Override
    public void onEventAction(int action, Object event, Object actionData, EventAdapterHelper helper) {
        dispatchItem(action, (EventWrapper) event, actionData, helper);
    }
    
    public void dispatchItem(int action, EventWrapper event, Object actionData, EventAdapterHelper helper) {
        if (pager.itemListener != null) {
            pager.itemListener.onEventAction(action, event, fragment.getViewHolder(), helper);
        }
    }
}
