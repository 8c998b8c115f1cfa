/*
 * Holds app-wide mutable static state that other classes fill and read: delivery and pickup dates,
 * service areas, pickup slots, two base URLs with a flag to choose between them, and Service price
 * lists. Nothing here loads data. Every field is public, non-final and static, so any screen can
 * change a list in place and every other reader sees the change.
 */
package gartabex.com.Utilities;

import java.util.ArrayList;
import java.util.Date;

public final class Constant {
     public  static ArrayList<Date> Deliverydates=new ArrayList<>();
     public  static boolean googleconnect =false;
     /**
      * OtpActivity's delayed task sets this to false 20 seconds after each OTP request.
      */
     public  static boolean smsflag=true;
     public  static ArrayList<String> Areas=new ArrayList<>();
     public  static ArrayList<String> pickupdates=new ArrayList<>();
     public  static ArrayList<Slot> pickupslots = new ArrayList<>();


     public static String dev="https://dev.laundry.example/";
     public static String prod="https://laundry.example/";
     /**
      * HttpService and OtpActivity build request URLs as prod or dev plus an endpoint path read
      * from string resources; true selects prod.
      */
     public static boolean ProdFlag=true;
     public  static ArrayList<Service> servicesPriceList=new ArrayList<>();
     /**
      * The fifteen lists from here down form a grid of five services by three groups (men, women,
      * household), and GetPriceList maps layout ids onto them.
      */
     public  static ArrayList<Service> stIronMenList=new ArrayList<>();
     public  static ArrayList<Service> stIronWomenList=new ArrayList<>();
     public  static ArrayList<Service> stIronHouseholdList=new ArrayList<>();
     public  static ArrayList<Service> stWashandfoldMenList=new ArrayList<>();
     public  static ArrayList<Service> stWashandfoldWomenList=new ArrayList<>();
     public  static ArrayList<Service> stWashandfoldHouseholdList=new ArrayList<>();
     public  static ArrayList<Service> stWashandironMenList=new ArrayList<>();
     public  static ArrayList<Service> stWashandironWomenList=new ArrayList<>();
     public  static ArrayList<Service> stWashandironHouseholdList=new ArrayList<>();
     public  static ArrayList<Service> preWashMenList=new ArrayList<>();
     public  static ArrayList<Service> preWashWomenList=new ArrayList<>();
     public  static ArrayList<Service> preWashHouseholdList=new ArrayList<>();
     public  static ArrayList<Service> dryMenList=new ArrayList<>();
     public  static ArrayList<Service> dryWomenList=new ArrayList<>();
     public  static ArrayList<Service> dryHouseholdList=new ArrayList<>();





}
