package co.bradeza.sleep.presentation.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import co.bradeza.sleep.R

/**
 * Each element is a drawable resource id; one page is created per element.
 */
class ImageViewPagerAdapter(private val imagesArray: Array<Int>, val context: Context) : PagerAdapter() {

    //returns the number of images
    override fun getCount(): Int {
        return imagesArray.size
    }
    //returns whether a specific key (object) is a view from a specific element
    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // The key is the view returned by instantiateItem, so a page matches only its own view.
        // The cast requires the slide layout's root to be an ImageView.
        return view == obj as ImageView
    }
    //called when the item is first created
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        //creating a view - image - slider
        val imageView = LayoutInflater.from(context).inflate(R.layout.view_image_slide, container, false)
        //getting a reference to an image element
        val slideImage = imageView.findViewById<ImageView>(R.id.iv_slide)
        //setting the image on the image slider
        slideImage.setImageResource(imagesArray[position])
        //add the slide to the container
        container.addView(imageView)
        //return the added view with an image
        return imageView
    }
    //removes created items
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        //removes image from the view class
        (obj as ImageView).setImageResource(0)
        // The drawable is cleared first. The view is then removed only while it is still a child
        // of the container.
        if (container.indexOfChild(obj) != -1){
            //delete the slide from the container
            container.removeView(obj)
        }
    }

}
