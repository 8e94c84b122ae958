/*
 * Pairs an integer id with a title.
 */
package ir.welmerix.Model.WebServiceModel;

import java.io.Serializable;

public class SimpleListItem implements Serializable
{
    public int id;
    public String title;
}
