/*
 * Declares an empty package-private class with no fields or methods.
 */
package my.app.user.mygallery.Activities;

class PlaceholderHolder {
}
