package com.ZaldaNia.livestreetview.livemap.view;

/**
 * Custom class for retrieving individual menu items parsed from the file.
 */
class MenuItem2 {

    private final String name;
    private final String description;
    private final String imageName;
    private final String background;

    public MenuItem2(String name, String description, String imageName, String background) {
        this.name = name;
        this.description = description;
        this.imageName = imageName;
        this.background = background;
    }

    /**
     * MenuAdapter compares this value with "light" and "middle".
     */
    public String getBackground() {
        return background;
    }


    public String getImageName() {
        return imageName;
    }

    /**
     * MenuAdapter shows this value as the row text.
     */
    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "MenuItem [name = " + name +
                ", description = " + description +
                ", imageName =  " + imageName + "]" ;
    }

}
