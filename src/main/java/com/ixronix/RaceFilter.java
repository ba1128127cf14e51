/*
 * Swing file-chooser filter that accepts every directory, so users can navigate, and only those
 * files whose names FileNameFactory classifies as manual or HDW2 race files.
 */
package com.ixronix;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class RaceFilter extends FileFilter
{
    public boolean accept(File f)
    {
        if (f.isFile())
        {
            int fType = FileNameFactory.fileType(f.getName());
            return (fType == FileNameFactory.RF_MANUAL) || (fType == FileNameFactory.RF_HDW2);
        }
        else
            return true;
    }

    public String getDescription()
    {
        return "FastCapper Race Files";
    }
}
