/*
 * Holds one course so Android can pass it between components by flattening it into a Parcel.
 * writeToParcel writes the fields in declaration order, and createFromParcel reads them back in
 * that same order. The two methods must therefore change together, or every later field is
 * misread. The demo video list is written as a count followed by its strings, and mycourse as the
 * int 1 or 0.
 */
package com.normelor.groupsadda.data

import android.os.Parcel
import android.os.Parcelable

data class Course(
    val id: String,
    val name: String,
    val fullname: String,
    val shortname: String,
    val description: String = "",
    var courseconceptlist: String = "",
    val image: String, val path: String,
    val duration: String, val price: String,
    var discount: String = "0",
    val medium: String? = "",
    val demovideos: ArrayList<String>,
    val mycourse: Boolean
) :
    Parcelable {
    companion object CREATOR : Parcelable.Creator<Course> {
        override fun createFromParcel(parcel: Parcel): Course {
            // Reads values in exactly the order writeToParcel wrote them. The first eleven strings
            // use !!, so a null there throws NullPointerException. Only medium may come back null.
            return Course(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                arrayListOf<String>().apply {
                    // The count written before the list sets how many strings are read; a count of
                    // 2 reads the next two strings. A null entry becomes the text "null" through
                    // toString.
                    repeat(parcel.readInt()) {
                        add(parcel.readString().toString())
                    }
                },
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<Course?> {
            return arrayOfNulls(size)
        }
    }


    /**
     * Returning 0 declares that the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(fullname)
        parcel.writeString(shortname)
        parcel.writeString(description)
        parcel.writeString(courseconceptlist)
        parcel.writeString(image)
        parcel.writeString(path)
        parcel.writeString(duration)
        parcel.writeString(price)
        parcel.writeString(discount)
        parcel.writeString(medium)
        // The size goes before the entries so that createFromParcel knows how many strings to
        // read.
        parcel.writeInt(demovideos.size)
        demovideos.forEach {
            parcel.writeString(it)
        }
        parcel.writeInt(if (mycourse) 1 else 0)
    }


}
