package com.elmedor

typealias BackPressedCallback = androidx.activity.OnBackPressedCallback
