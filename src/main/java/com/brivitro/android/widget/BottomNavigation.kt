/*
 * Passes an activity, a bottom navigation view and a more-menu view to BaseBottomNavigation and
 * adds nothing of its own.
 */
package com.brivitro.android.widget

import android.view.View

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.brivitro.android.activity.NavigationMenuActivity

class BottomNavigation(activity: NavigationMenuActivity, navigationView: BottomNavigationView, moreMenu: View) :
		BaseBottomNavigation(activity, navigationView, moreMenu)
