/*
 * Declares an empty class with no fields or methods.
 */
package com.quavinex.singleclicktimer.stopwatch;

public class ListAdapter_StopWatch
{
}
