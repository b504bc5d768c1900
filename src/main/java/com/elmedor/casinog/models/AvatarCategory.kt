package com.elmedor.casinog.models

import android.os.Parcel
import android.os.Parcelable

/**
 * A category of the avatar gallery: its title, the image URLs of its avatars and its subcategories.
 */
class AvatarCategory(
    val title: String,
    val images: ArrayList<String>,
    val subcategories: ArrayList<AvatarCategory>
) : Parcelable {

    constructor(parcel: Parcel) : this(parcel.readString()!!, parcel.createStringArrayList()!!, parcel.createTypedArrayList(CREATOR)!!)

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeStringList(images)
        dest.writeTypedList(subcategories)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AvatarCategory> {
            override fun createFromParcel(parcel: Parcel) = AvatarCategory(parcel)
            override fun newArray(size: Int) = arrayOfNulls<AvatarCategory>(size)
        }
    }
}
