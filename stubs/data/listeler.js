{
 "listeler": [
  {
   "name": "Pop ve Caz",
   "url": "listeler/pop.js"
  },
  {
   "name": "Rock ve Halk",
   "url": "listeler/rock.js"
  }
 ]
}