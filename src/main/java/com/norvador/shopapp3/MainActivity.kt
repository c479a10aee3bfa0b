/*
 * Gives React Native "shopapp3" as the name of the JS component this activity shows.
 */
package com.norvador.shopapp3

import com.facebook.react.ReactActivity

class MainActivity : ReactActivity() {

    override fun getMainComponentName(): String = "shopapp3"
}
