/*
 * Two-state flag enum with the constants TRUE and FALSE.
 */
package zyt.v3.android.utils;

public enum ThreadStatus {

	TRUE,

	FALSE
}
