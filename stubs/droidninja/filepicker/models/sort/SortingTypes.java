// Stand-in for the droidninja file picker library, which no registry here serves.
package droidninja.filepicker.models.sort;

/** How the picker orders the files it lists. */
public enum SortingTypes {
    name, none
}
