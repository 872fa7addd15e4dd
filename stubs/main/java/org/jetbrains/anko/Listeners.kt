// Stand-in for Anko's View.onClick extension (the library is not served by a registry): runs the
// lambda on each click of the view.
package org.jetbrains.anko

import android.view.View

fun View.onClick(l: (v: View?) -> Unit) = setOnClickListener(l)
