package com.valvorix.ws;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * El juego: los sprites, el estado de la ronda y el bucle que los mueve
 * GameScreen lo dibuja y los Threads de los sprites actúan sobre él
 */
public class GameCanvas2 implements Runnable {

    /**
     * Pixel layout used by the loop and the tests: the basket runs from y 46 to 150 on x 136, so
     * its travel is 104 pixels at one pixel per tick.
     */
    static final short ropeX = 136, //Posición x de la soga
                       ropeTop = 46, //Posición y más alta del personaje, donde empieza la soga
                       ropeBottom = 150, //Posición y más baja del personaje, sobre el suelo
                       ground = 200; //Posición y del suelo

    /**
     * The basket image holds three equal frames. Only frames 0 and 1 are set here: 0 while idle
     * and 1 while firing is true.
     */
    public Sprite player, //Personaje en la canasta
                  lostSprite, //Sprite que cae cuando se pierde
                  arrows[] = new Sprite[3], //Flechas
                  wolves[] = new Sprite[4], //Lobos, uno por lugar
                  balloons[] = new Sprite[4], //Globo de cada lobo
                  fallenWolves[] = new Sprite[4], //Lobo que cae de cada lugar
                  sheep[] = new Sprite[4], //Ovejas
                  frontLayers[], //Capas delante de todo
                  backLayers[]; //Capas detrás de los lobos

    /**
     * Every flag is cleared together in restartRound, so a new round never inherits input or end
     * state.
     */
    public boolean paused, hidden, lost, lostFallDone, inputLocked, movingUp, movingDown, firing, roundOver;

    public int score = 0;

    /**
     * restartRound leaves lives, level and score alone, so they carry across rounds.
     */
    public byte lives = 3, level = 1;

    public GameContext sound; //Reproduce los sonidos

    /**
     * One entry in enemies is one wolf still to launch this round. The round cannot end while
     * either vector has entries.
     */
    Vector threads = new Vector(), //Threads de los sprites en ejecución
           enemies = new Vector(); //Un elemento por cada lobo que falta en la ronda

    Random random = new Random();



    /**
     * Constructor
     * @param images Basket, Arrow, Wolf, Balloon, Sheep, WolfDrop y DogDrop, en ese orden
     * @param context Contexto del juego
     */
    public GameCanvas2(Image[] images, GameContext context) {

        sound = context;

        // Three frames across the width, one image high.
        player = new Sprite(images[0], images[0].getWidth()/3, images[0].getHeight()); //Quieto, disparando y golpeado

        lostSprite = new Sprite(images[6]);

        for (byte i = 0; i < arrows.length; i++)

            arrows[i] = new Sprite(images[1]);

        for (byte i = 0; i < wolves.length; i++) {

            wolves[i] = new Sprite(images[2], images[2].getWidth()/2, images[2].getHeight()); //Dos frames de caminata

            balloons[i] = new Sprite(images[3], images[3].getWidth()/3, images[3].getHeight()); //Entero y explotando

            fallenWolves[i] = new Sprite(images[5], images[5].getWidth()/2, images[5].getHeight());

        }

        for (byte i = 0; i < sheep.length; i++)

            sheep[i] = new Sprite(images[4]);

        // backLayers shares the sheep array rather than a copy, so moving a sheep also moves the
        // layer that is drawn.
        frontLayers = new Sprite[]{lostSprite};

        backLayers = sheep;

        restartRound(); //Prepara la primera ronda

    }



    public void moveUp() {

        movingUp = true;

    }


    public void moveDown() {

        movingDown = true;

    }



    /**
     * Dispara la primera flecha que no está en pantalla; si están todas afuera no dispara
     */
    public void fire() {

        // This flag is set even when no arrow is free, so the basket shows its firing frame
        // without a shot.
        firing = true;

        for (byte i = 0; i < arrows.length; i++)

            if (arrows[i].isVisible() == false) {

                (new ArrowThread(this, i)).start();

                // Only one arrow starts per press. Three presses put all arrows out, and a fourth
                // press does nothing.
                break;

            }

    }



    /**
     * Prepara una ronda nueva con los lobos que corresponden al nivel
     */
    public void restartRound() {

        // Threads from the last round are forgotten here but not stopped. The next lines hide
        // every sprite they could touch.
        paused = hidden = lost = lostFallDone = inputLocked = movingUp = movingDown = firing = roundOver = false;

        threads.removeAllElements();

        enemies.removeAllElements();

        // Level 1 gives 5 wolves and level 2 gives 8.
        for (byte i = 0; i < 2 + level*3; i++) //Unos lobos más en cada nivel

            enemies.addElement(new Integer(i));

        for (byte i = 0; i < wolves.length; i++) {

            wolves[i].setVisible(false);

            balloons[i].setVisible(false);

            // Frame 0 is the whole balloon, so no popping frame is left over from the last round.
            balloons[i].setFrame(0);

            fallenWolves[i].setVisible(false);

        }

        for (byte i = 0; i < arrows.length; i++)

            arrows[i].setVisible(false);

        lostSprite.setVisible(false);

        player.setFrame(0);

        player.setPosition(ropeX - player.getWidth()/2, ropeTop); //Centrado en la soga

        for (byte i = 0; i < sheep.length; i++) { //Las ovejas vuelven al suelo a la izquierda

            sheep[i].setTransform(Sprite.TRANS_NONE);

            // Sheep 16 wide would stand at x 4, 24, 44 and 64, with their feet exactly on the
            // ground. groundSheep only counts a sheep at that exact y.
            sheep[i].setPosition(4 + i*(sheep[i].getWidth() + 4), ground - sheep[i].getHeight());

            sheep[i].setVisible(true);

        }

    }



    /**
     * Bucle del juego, hasta que se pausa, se oculta o termina la ronda
     */
    public void run() {

        // One tick sleeps about 22 ms, so the game runs at roughly 45 ticks a second.
        while (hidden == false && paused == false && roundOver == false) {

            if (lost) { //Mientras se pierde no pasa nada nuevo

                // Input stays locked until restartRound clears it.
                inputLocked = true;

                if (lostFallDone) { //Terminó la caída: se pierde una vida

                    // The loop stops in the same tick as this, so exactly one life goes per loss.
                    lives--;

                    roundOver = true;

                }

            } else {

                player.setFrame(firing ? 1 : 0);

                if (movingUp && player.getY() > ropeTop)

                    player.move(0, -1); //Sube por la soga

                if (movingDown && player.getY() < ropeBottom)

                    player.move(0, 1); //Baja por la soga

                // A 1 in 50 chance per tick launches a wolf about once every second or so, as long
                // as a slot is free.
                if (enemies.size() > 0 && random.nextInt(50) == 0)

                    launchWolf();

                boolean hanging = false; //True si queda algún lobo colgando

                for (byte i = 0; i < wolves.length; i++)

                    if (isHanging(i)) {

                        // Each wolf drops one pixel per tick. That step lets moveWolf test for
                        // landing with an exact equality.
                        moveWolf(i);

                        hanging = true;

                    }

                //Gana la ronda si no quedan lobos y quedan ovejas en el suelo
                if (enemies.size() == 0 && threads.size() == 0 && hanging == false && groundSheep() >= 0) {

                    // The round ends only once no wolf is left to launch, no sprite thread is left
                    // in the list and no wolf is still hanging.
                    level++;

                    roundOver = true;

                }

            }

            try {

                Thread.sleep(22);

            } catch (InterruptedException e) {}

        }


        // Setting hidden also marks that this loop has ended.
        if (paused) //Si se pausó, los Threads de los sprites se detienen donde están

            hidden = true;

    }



    /**
     * Un lugar libre toma un lobo de la lista: aparece arriba colgando de su globo, a la izquierda del personaje
     */
    private void launchWolf() {

        // A slot counts as free only when its wolf, its balloon and its falling wolf are all
        // hidden. This keeps a pop or a landing from being cut short.
        for (byte i = 0; i < wolves.length; i++)

            if (wolves[i].isVisible() == false && balloons[i].isVisible() == false && fallenWolves[i].isVisible() == false) {

                // A wolf is taken from the list only when a slot exists, so with every slot busy
                // the list keeps its count.
                enemies.removeElementAt(0);

                wolves[i].setTransform(Sprite.TRANS_NONE);

                // The wolf starts with its whole width left of the basket, hanging just under a
                // balloon at y 0.
                wolves[i].setPosition(random.nextInt(player.getX() - wolves[i].getWidth()), balloons[i].getHeight());

                wolves[i].setVisible(true);

                balloons[i].setFrame(0);

                // The balloon is centred on the wolf. For a wolf 20 wide and a balloon 16 wide, it
                // sits 2 pixels to the right of the wolf's x.
                balloons[i].setPosition(wolves[i].getX() + (wolves[i].getWidth() - balloons[i].getWidth())/2, 0);

                balloons[i].setVisible(true);

                break;

            }

    }



    /**
     * @return true si el lobo está en pantalla y todavía no llegó al suelo
     */
    private boolean isHanging(byte i) {

        // Once the wolf's bottom reaches the ground, this is false and moveWolf stops being called
        // for that slot.
        return wolves[i].isVisible() && wolves[i].getY() + wolves[i].getHeight() < ground;

    }



    /**
     * Baja un lobo con su globo; una flecha que toca el globo lo explota, y al llegar al suelo el lobo suelta el globo
     */
    private void moveWolf(byte i) {

        wolves[i].move(0, 1);

        balloons[i].move(0, 1);

        // The check uses the bounding rectangles (pixel-level collision off). The first arrow that
        // hits wins, and the slot is finished for this tick.
        for (byte a = 0; a < arrows.length; a++)

            if (arrows[a].isVisible() && arrows[a].collidesWith(balloons[i], false)) { //La flecha sigue volando

                (new BalloonPopThread(this, i)).start();

                (new DropThread(this, i)).start();

                // Hiding the wolf at once makes isHanging false, so the same hit is not scored
                // twice.
                wolves[i].setVisible(false);

                score += 100;

                return;

            }

        // This holds for exactly one tick, because the wolf moves one pixel at a time and stops
        // being moved once it lands.
        if (wolves[i].getY() + wolves[i].getHeight() == ground) { //Llegó al suelo

            (new BalloonRiseThread(this, i)).start();

            byte s = groundSheep();

            if (s >= 0) {

                (new SheepThread(this, i, s)).start(); //Se lleva una oveja

                // With no sheep left on the ground, the rest of the wolves are dropped, so none
                // launch after this one.
                if (groundSheep() < 0) //Era la última: no vienen más lobos

                    enemies.removeAllElements();

            } else

                (new WolfWalkThread(this, i)).start(); //Se va caminando

        }

    }



    /**
     * @return Índice de la primera oveja que sigue en el suelo, o -1 si no queda ninguna
     */
    private byte groundSheep() {

        // The first visible sheep at ground height, in array order.
        for (byte i = 0; i < sheep.length; i++)

            if (sheep[i].isVisible() && sheep[i].getY() == ground - sheep[i].getHeight())

                return i;

        return -1;

    }

}
