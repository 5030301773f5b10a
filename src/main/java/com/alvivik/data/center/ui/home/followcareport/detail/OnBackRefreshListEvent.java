/*
 * Empty EventBus message posted when the report detail screen is left.
 */
package com.alvivik.data.center.ui.home.followcareport.detail;

public class OnBackRefreshListEvent {
}
