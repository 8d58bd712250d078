/*
 * Declares an empty package-private class with no members.
 */
package my.app.user.mygallery.Activities;

class EmptyPlaceholder {
}
