/*
 * Empty EventBus message that makes the report detail screen reload its data.
 */
package com.alvivik.data.center.ui.home.followcareport.detail;

public class OnRefreshViewEvent {
}
