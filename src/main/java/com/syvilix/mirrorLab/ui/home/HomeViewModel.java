package com.syvilix.mirrorLab.ui.home;

import com.syvilix.mirrorLab.ui.dashboard.DashboardViewModel;

/**
 * The home page's view model: like the dashboard's, its text is observed and ignored.
 */
public class HomeViewModel extends DashboardViewModel {
}
