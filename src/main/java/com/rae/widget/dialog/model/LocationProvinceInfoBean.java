package com.rae.widget.dialog.model;

import java.util.List;

/**
 * A province with its cities, each city with its areas: the data of ProvinceSelectionDialog.
 * JSON names are the field names (id, name, cities / areas).
 */
public class LocationProvinceInfoBean {

    private String id;
    private String name;
    private List<City> cities;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<City> getCities() {
        return cities;
    }

    public static class City {

        private String id;
        private String name;
        private List<Area> areas;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<Area> getAreas() {
            return areas;
        }
    }

    public static class Area {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
