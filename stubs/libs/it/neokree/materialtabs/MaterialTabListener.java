/*
 * Stand-in for the neokree "MaterialTabs" library (it.neokree.materialtabs): the listener a
 * MaterialTab reports taps to. Written for this project from its callers; not the original code.
 */
package it.neokree.materialtabs;

public interface MaterialTabListener {

    /** The tab became the selected one (by a tap or by setSelectedNavigationItem). */
    void onTabSelected(MaterialTab tab);

    /** The already selected tab was tapped again. */
    void onTabReselected(MaterialTab tab);

    /** The tab stopped being the selected one. */
    void onTabUnselected(MaterialTab tab);
}
