/*
 * Shows the guide text for whichever section is named in Global.guide. onCreate sets the guide
 * layout and title, then asks text for that section's string and puts it in one text view. text is
 * a static lookup that returns a fixed, hand-written guide for seven sections and falls back to
 * the bare section name for any other.
 */
package com.it.braranix;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/** The guide of the section named in Global.guide. */
public class GuideData extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_guide);
		getActionBar().setTitle("Guide");
		TextView textGuide = (TextView) findViewById(R.id.textGuide);
		// Global.guide must be set before this screen starts; it is read only once, here.
		textGuide.setText(text(Global.guide));
	}

	/** The guide text of a section; a section with no text shows its name. */
	static String text(String section) {
		// A switch on a String compares with equals, so names must match exactly, including case:
		// "Flareup" has a guide but "FlareUp" falls to the default. A null section would throw a
		// NullPointerException here; Global.guide starts as a non-null string, so an unset guide
		// reaches the default instead.
		switch (section) {
		// Each case returns one literal joined by compile-time concatenation, so every guide is a
		// constant and nothing is built at run time.
		case "Sharper":
			// The Sharper guide opens with one space before its title, the others with two; it
			// gives a verse, explains inviting members as mentors or mentees with the numbers it
			// recommends, and closes with a second verse.
			return " Sharper\n\n"
		 	+"Iron sharpeneth iron; so a man sharpeneth the countenance of his friend. Proverbs 27:17\n\n" +
		 			"On this page you are able to search for individuals that you know and invite them to mentor you as a" +
		 					"sharpener or you can mentor them as a" +
		 					"Sharp. Once you have found them just click on Sharp and mentor or menthe will appear as an option. " +
		 					"You can have up to three mentors" +
		 					"Sharpener" +
		 					"and no more than twelve people are you able to have. We recommend a total of 3 mentors and 3 mentees because with each person you are expected to schedule time to visit with each other, encourage one another and challenge each other spiritually.\n\n" +
		 			"From this page, once they have agreed to the relationship, you will be able to go into their pages and see how their flames are going in specific detail. " +
		 					"The goal of this section is to encourage a transparency that promotes accountability." +
		 					" The plan to success is that the individuals that you are mentoring and those that are mentoring you foster a deep, accountable," +
		 					" truth-filled and grace full relationship." +
		 					" You are able to go onto their page and encourage them by writing on their encouragement wall and they are able to do the same for you.\n\n" +
		 					"The request and praises of those that agree to this humbling relationship will appear on this page.\n\n" +
		 			 "This page should be the basis for your time when you come 2 connect on the connect page because you will be scheduling time with each other for" +
		 			 		" your face-to-face meetings, FaceTime, Skype or however you all plan on meeting for dedicated time of encouragement.\n\n" +
		 			 "And I myself also am persuaded of you, my brethren, that ye also are full of goodness, filled with all knowledge, able also to admonish one another. Romans 15:14";
		// Paragraph breaks inside a guide are written as "\n\n", which leaves a blank line between
		// paragraphs in the text view.
		case "Fuel":
			// The Fuel guide covers the red read timer, entering minutes read outside the app for
			// the same day, the day, week and month totals, the notepad and the fresh wind
			// section; these are only words shown to the user, and nothing in this class acts on
			// them.
			return "  Fuel\n\n6 And these words, which I command this day, shall be in thine heart: "
         		+ "7 And thou shalt teach them diligently unto thy children, and shalt talk of them when thou sittest in thine house, and when thou walkest by the way, and when thou liest down, and when thou risest up."
         		+ "8 And thou shalt bind them for a sign upon thine hand, and they shall be as frontlets between thine eyes."
         		+ "9 And thou shalt write them upon the posts of thy house, and on thy gates. Due you know where it is found?\n\n"
         		+ "On this page you are able to read the Bible and track the amount of time that you spend on it daily. The red read button on the right side of the pageFuelis a timer. You click on "
         		+ "it when you begin reading and when you finish. The more you read the larger your flame will grow. You can also enter the time you have read, for the same day, "
         		+ "if you choose to read outside of the webpage. You must enter the time in minutes and click the submit button.\n\n"
         		
         		+ "The times are totaled up by the day, week and month. The Month refreshes at the beginning of each month.\n\n"
         		
         		+ "Beneath theFuel summary there also is a notepad. You can take notes here and they will stay on your page. All notes as well as activities on each page are saved "
         		+ "in the journal section of the website.\n\n"
         		
         		+ "The fresh wind section of the page is a place to put down what God has told you in your time with Him. It can be kept private or shared with others. Other people can also share "
         		+ "what they have been reading or what they have been learning and it will show up on the left side of the page,Fuel from other people.\n\n"
         		
         		+ "The more actions you take on the this page the bigger your flame will be on this page and the profile page.";
		// Seed's later paragraphs are separated by pairs of single "\n" pieces, which join into
		// the same blank-line break as "\n\n".
		case "Seed":
			// It tells the member to take the survey behind the Get Your Spiritual Gift button,
			// come back, enter the gift and submit, then covers Sowing A Seed, the New Life button
			// and Tilling The Ground.
			return "  Seed\n\n16 Then the eleven disciples went away into Galilee, into a mountain where Jesus had appointed them. 17 And when they saw him, they worshipped him: but some doubted. 18 And Jesus came and spake unto them, saying,All power is given unto me in heaven and in earth. 19 Go ye therefore, and teach all nations, baptizing them in the name of the Father, and of the Son, and of the Holy Ghost: 20 Teaching them to observe all things whatsoever I have commanded you: and, lo, I am with you always, even unto the end of the world. Amen. Matthew 28:16-20\n\n"+	
	"Do you know what your spiritual gift is, the gift that is in you and turned one when you accept Christ? On this page you can learn what your spiritual gift is through taking a survey. Just click on the" +
	"Get Your Spiritual Gift button and once you complete the survey come back to Life A Flame and enter it in the" +
	"Your spiritual gift. After entering it click submit. You can enter as many or as few spiritual gifts as you would like. You can enter ones that you want to become stronger in or track the use dominant gifts now. Once you have registered the spiritual gift, you can track exercising it by logging activities where you were obedient and used them.\n"+
"\n"+
"Sowing A Seed is a section for you to enter people that you have shared Christ with (only those that are being mentored by you and you are mentoring can see any of your pages, outside of the profile page). Hear you can put in names and track what you are doing (physically, spiritually, socially and in prayer) to encourage them to see the truth of who Christ is. Prayerfully they will accept and you can add them to your mentoring/discipleship network through the"+
"New Life button.\n"+
"\n"+
"The New Life button is where you recognize that Christ has added a new member to the body of Christ. You can take down vital information and disciple the person even if you two live in a different place. Under the"+ 
"New Life button the person is sent an email offering them a free month membership to the site or you can purchase a membership for them. This person will be place in your sharp section as a sharp.\n"+
"\n"+
"The "+"Tilling The Ground is where you can list the things that you are doing in relationship to the seeds that have been sown and how you help people by removing things that would hinder them from hearing, i.e. gave a new testament, left a copy of the four spiritual laws (track)." +
"\n"+
"\n"+
"This section is one of the toughest to grow your flame in because it requires a new level of diligence and intentionality. Are you up for the challenge? It is a command (to share the gospel) not a question.";
		// The Rest guide covers the rest timer used while meditating, planning meditation from the
		// calendar with a reminder, and the photo section for places spent alone with God.
		case "Rest":
			return "  Restdsdfgsdfg\n\n" +
		   			"But his delight is in the law of the LORD; and in his law doth he meditate day and night. Psalm 1:2\n\n" +
		   			"On this page meditation is encourage. Listening to God and being still with Him. There is a  red “rest” button that acts as a timer for when you take a scripture and meditate on it. (quoting it over and over in a place of peace) It is also a button for when you spend time just resting with God, being still in His presence and waiting on Him.\n\n" +
		   			"You can also plan time in meditation by clicking a day in the calendar, entering the time in the space and  clicking the meditation button. If you forget during the day your phone will remind because you scheduled it and it will ask if you completed it.\n\n" +
		   			"The photo section of this page is here to capture places where you go and spend time alone with God. Notes can be attached to the photos and hopefully you will be able to use the section as a place to keep milestones when God spoke to you in your life and use them as you disciple others.";
		// Minus builds its breaks from separate "\n" literals; "\n"+"\n" yields the same two
		// characters as "\n\n".
		case "Minus":
			// Its text explains listing things to give up, scheduling them as fasts, being
			// reminded and confirming them; Futurefast lists the fasts still scheduled.
			return "  Minus" +"\n"+"\n"+
		"Wherefore seeing we also are compassed about with so great a cloud of witnesses, let us lay aside every weight, and the sin which doth so easily beset us, and let us run with patience the race that is set before us. "+
				"Hebrews 12:1"+"\n"+"\n"+
				"On this page you are able to list the things that you want to get rid of in your life and begin letting them go, fasting from them. You can schedule them, be reminded of them and confirm that you followed through. The goal within this section is to encourage believers to recognize the need to put off things that hinder running the race well. You know you best, so be honest. Use those that you are discipling and are being discipled by to become stronger. ";
		// Connect is a single literal with its paragraph breaks inline; it describes the connect
		// timer and the connect 2 button for meetings with sharps.
		case "Connect":
			return "  Connect\n\nOnly let your conversation be as it becometh the gospel of Christ: that whether I come and see you, or else be absent, I may hear of your affairs, that ye stand fast in one spirit, with one mind striving together for the faith of the gospel; Philippians 1:27\n\nOn the connect page is a connect button that is a timer for talking to God. When you click on it the timer will begin and when click it again it will stop. You can leave this page and go lift request of those that you are mentoring on the The more that you connect the larger the flame will grow. You can go to the flare up page, sharps page and other pages to life request during you time with God. The connect 2 button is there to schedule time with sharps, confirm when you met and keeps note on what came out of the time together.\n\nYou are on fire, don't cover the light!";
		// The case label is "Flareup" while the title shown is "Flare Up", so Global.guide must
		// hold the label, not the title.
		case "Flareup":
			return "  Flare Up\n\n" +
				"16 Confess your faults one to another, and pray one for another, that ye may be healed. The effectual fervent prayer of a righteous man availeth much. James 5:16\n\n" +
				"A Flare is a form of communication that allows all to know how the relationship  is defined for those who see the communication taking place. The Flare up is to God and the believer is a witness and encourage to participate in sharing the request of the believer. Let's set the world a blaze through sharing and lifting our praises and request.\n\n" +
				"On this page you are able to enter prayer request and keep them private or share them with groups of people (Soma, Sharps or Friends). You are also able to click the lift button which will inform the person that submitted the request that people are praying for the needs.\n\n" +
				"In the center of the page is the place to enter request and praises. Select who you would like to share them with and the request will appear on their page in the appropriate section. You can also keep the request private but know that you mentor and mentees can still see them if they look into your flare up section. You can also go into  your journal and add to the request or praise if there is more that you want to include. Request and praises will also appear on members phones based on the relationship had with the member sharing.\n\n" +
				"Once a request has been answered by God the request can be moved to the praise list by clicking on \u201cmove.\u201d Both the request and the movement to the praise list are all saved in the Journal on the day that it takes place. Once you move a request to the praise side all of the members who have been praying for the request will be informed of the change.\n\n" +
				"There also is list of request that comes from the Wildfire page base on your personal location. If you would like to keep praying for any of the request on this page from others you can move it to your list. The more that you pray for the request of others the larger your flame will grow on this page and the wildfire page. ";
		// Every name not matched above reaches here.
		default:
			// The name gets the same two leading spaces as the titles above, so "Soma" yields "
			// Soma" and the screen still shows a heading.
			return "  " + section;
		}
	}
}
