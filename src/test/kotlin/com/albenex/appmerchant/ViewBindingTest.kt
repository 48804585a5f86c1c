/*
 * Inflates each generated view binding under the app theme, so the test fails if any layout cannot
 * inflate. The assertSame checks confirm that some bound fields, including the included navigation
 * bar, are the very views their IDs find.
 */
package com.albenex.appmerchant

import android.view.LayoutInflater
import android.view.ContextThemeWrapper
import com.albenex.appmerchant.databinding.ActivityBaseViewBinding
import com.albenex.appmerchant.databinding.ActivityMainBinding
import com.albenex.appmerchant.databinding.ActivitySettingViewBinding
import com.albenex.appmerchant.databinding.ActivitySubWebViewBinding
import com.albenex.appmerchant.databinding.NavigationbarDeBinding
import org.junit.Assert.assertSame
import org.junit.Test

class ViewBindingTest : AppTestBase() {
    @Test
    fun everyBindingInflatesItsLayout() {
        // The theme wrapper lets theme attributes used in the layouts resolve during inflation.
        val inflater = LayoutInflater.from(ContextThemeWrapper(context, R.style.AppTheme))
        val main = ActivityMainBinding.inflate(inflater)
        assertSame(main.root, main.rootLayout)
        val settings = ActivitySettingViewBinding.inflate(inflater)
        assertSame(settings.naviBarCon.root, settings.root.findViewById(R.id.navi_bar_con))
        val sub = ActivitySubWebViewBinding.inflate(inflater)
        assertSame(sub.root, sub.main)
        // These two bindings only have to inflate without throwing.
        ActivityBaseViewBinding.inflate(inflater)
        NavigationbarDeBinding.inflate(inflater)
    }
}
