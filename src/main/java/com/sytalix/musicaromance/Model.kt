/*
 * Holds one station's name, description, route and drawable resource id.
 */
package com.sytalix.musicaromance

class Model(val title: String, val description: String,var ruta:String,val img: Int) {

}
