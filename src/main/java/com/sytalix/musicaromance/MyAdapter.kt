/*
 * Adapts a mutable list of Model stations to list rows, filling each row's image and two text
 * views from the item at that position.
 */
package com.sytalix.musicaromance

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView

/**
 * One row a station: its logo, its name and its description.
 */
class MyAdapter(context: Context, private val resource: Int, list: MutableList<Model>) :
    ArrayAdapter<Model>(context, resource, list) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled row from the ListView is reused; otherwise the layout is inflated without
        // attaching it, because the ListView adds the row itself.
        val view = convertView ?: LayoutInflater.from(context).inflate(resource, parent, false)
        // Positions the ListView asks for lie inside the list, so the item is not null here.
        val model = getItem(position)!!
        view.findViewById<ImageView>(R.id.image).setImageResource(model.img)
        view.findViewById<TextView>(R.id.title).text = model.title
        view.findViewById<TextView>(R.id.description).text = model.description
        return view
    }
}
