package com.fenlevo.ecalculo.utilities

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * A view model scoped to the fragment's activity, created on first use.
 */
inline fun <reified VM : ViewModel> Fragment.activityViewModels(): Lazy<VM> =
    lazy { ViewModelProvider(requireActivity()).get(VM::class.java) }
