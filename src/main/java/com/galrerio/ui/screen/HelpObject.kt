/*
 * Builds parcelable help content: a window title, TextHelpObject sections and two support flags.
 * Each companion builder adds optional introduction, filters and result sections, in that order,
 * under headings taken from the given context. Each builder sets the title to the help string and
 * leaves both support flags false.
 */
package com.galrerio.ui.screen

import android.content.Context
import android.os.Parcelable
import com.galrerio.R
import com.galrerio.util.application.App
import kotlinx.parcelize.Parcelize

@Parcelize
data class HelpObject(
    val titleWindow: String? = null,
    val text: List<TextHelpObject>? = null,
    val showSupportMsg: Boolean = false,
    val showSupportButton: Boolean = false
) : Parcelable {
    companion object{
        fun getHelpObjectDefaultReports(intro: String?,
                                        filters:List<TextHelpObject>,
                                        result: String?,
                                        context: Context = App.getInstance()) : HelpObject{

            val title = context.getString(R.string.help)
            val arrays = arrayListOf<TextHelpObject>()

            intro?.apply {
                arrays.add(TextHelpObject(context.getString(R.string.introduction), this))
            }

            // Only entries whose subTitles is an empty list are used; a null subTitles fails the
            // == 0 check and is skipped. Each kept entry needs non-null title and text, or !!
            // throws. Example: entries (A,a) and (B,b) give "A -> a\n\nB -> b\n", with a blank
            // line between them. If no entry qualifies, a filters section with empty text is still
            // added.
            if (filters.size>0){
                var filter = ""
                filters.forEach {
                    if (it.subTitles?.size == 0){
                        if (filter !=""){
                            filter += "\n"
                        }

                        filter +=  "${it.title!!} -> ${it.text!!}" + "\n"
                    }
                }
                arrays.add(TextHelpObject(context.getString(R.string.filters), "$filter"))
            }

            result?.apply {
                arrays.add(TextHelpObject(context.getString(R.string.result), this))
            }

            return HelpObject(title, arrays)
        }
        fun getHelpObjectDefaultReports(intro: String?,
                                        filters: TextHelpObject?,
                                        result: TextHelpObject?,
                                        context: Context = App.getInstance()) : HelpObject{

            val title = context.getString(R.string.help)
            val arrays = arrayListOf<TextHelpObject>()

            intro?.apply {
                arrays.add(TextHelpObject(context.getString(R.string.introduction), this))
            }

            filters?.apply {
                // Missing text becomes an empty string and missing subTitles becomes an empty
                // list.
                arrays.add(TextHelpObject(context.getString(R.string.filters), this.text?:"", this.subTitles?: arrayListOf()))
            }

            result?.apply {
                arrays.add(TextHelpObject(context.getString(R.string.result), this.text?:"", this.subTitles?: arrayListOf()))
            }
            return HelpObject(title, arrays)
        }
    }
}
